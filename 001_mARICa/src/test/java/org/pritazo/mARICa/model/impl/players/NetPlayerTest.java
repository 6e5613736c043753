/*
 * Tests the network player's handshake and move relay over real local sockets. A hosting NetPlayer
 * listens in init and sends a "CountBeans N" line and a line naming its seat; the connecting side
 * checks them against Settings and its own seat, and on success answers "yes". Because init and
 * getMove block on the socket, one side always runs on an extra thread through a FutureTask, whose
 * get waits with a timeout and passes on any exception. Settings holds the bean count statically,
 * so each test sets it first.
 */
package org.pritazo.mARICa.model.impl.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.pritazo.mARICa.game.Game;
import org.pritazo.mARICa.model.EBantumiException;
import org.pritazo.mARICa.model.EKindPlayer;
import org.pritazo.mARICa.model.ESeatPlayer;
import org.pritazo.mARICa.model.impl.BantumiException;
import org.pritazo.mARICa.model.impl.Board;
import org.pritazo.mARICa.model.impl.Settings;
import org.pritazo.mARICa.view.ButtonPanel;
import org.pritazo.mARICa.view.Gui;

public class NetPlayerTest {

	@After
	public void closeWindows() throws Exception {
		// Disposes any window a NetPlayer opened, so none carries into the next test.
		Gui.closeAll();
	}

	/**
	 * Binding to port 0 lets the system pick a free port; it is closed at once so the host can
	 * bind it.
	 */
	private static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/**
	 * Runs the job on a new thread; get on the returned task waits for it and wraps any failure in
	 * ExecutionException.
	 */
	private static <T> FutureTask<T> inThread(Callable<T> job) {
		FutureTask<T> task = new FutureTask<T>(job);
		new Thread(task).start();
		return task;
	}

	/** A network player hosting on the port; the host's man sits DOWN, so it sits UP. */
	private static NetPlayer host(int port) {
		Game game = new Game(new Board(6, 4));
		// true makes it the hosting side; it needs no address, only the port to listen on.
		NetPlayer host = new NetPlayer(EKindPlayer.HUMANLAN, game, true, null, port);
		game.setPlayer1(new LocalPlayer(EKindPlayer.HUMANLOC, game));
		game.setPlayer2(host);
		return host;
	}

	/**
	 * init waits for a connection, so it runs on its own thread while the test connects.
	 */
	private static FutureTask<Object> hostInThread(final NetPlayer host) {
		return inThread(new Callable<Object>() {
			public Object call() throws Exception {
				host.init();
				return null;
			}
		});
	}

	/** The connecting copy sees the host's man as its network player, DOWN. */
	@Test(timeout = 60000)
	public void hostAndClientAgreeRelayAPotAndStop() throws Exception {
		// Both sides read the bean count from Settings, so they agree on 4.
		Settings.setCountBeans(4);
		int port = freePort();
		final NetPlayer host = host(port);
		FutureTask<Object> hosting = hostInThread(host);
		Game clientGame = new Game(new Board(6, 4));
		// false and an address make this the connecting side.
		final NetPlayer client = new NetPlayer(EKindPlayer.HUMANLAN, clientGame, false, "localhost", port);
		clientGame.setPlayer1(client);
		clientGame.setPlayer2(new LocalPlayer(EKindPlayer.HUMANLOC, clientGame));

		// The host thread may not be listening yet, so init is retried every 100 ms, up to 101
		// tries, about 10 seconds, before the last failure is thrown.
		for (int i = 0;; i++) {
			try {
				client.init();
				break;
			} catch (BantumiException notListeningYet) {
				if (i == 100) {
					throw notListeningYet;
				}
				Thread.sleep(100);
			}
		}
		// Waits for the host's side of the handshake, passing on its failure if any.
		hosting.get(10, TimeUnit.SECONDS);

		// The pot set on the host must come back from the client's getMove as its choice.
		host.setChoose(3);
		client.getMove();
		assertTrue(client.isReady());
		assertEquals(3, client.getChoose());

		// The client needs a stop-game listener to report the opponent's refusal; a bare
		// ButtonPanel is enough.
		client.setListenerStopGame(new ButtonPanel());
		host.setStopGame(true);
		// getMove may block while the refusal window is shown, so it runs on another thread and is
		// joined only after the window is closed.
		FutureTask<Object> waiting = inThread(new Callable<Object>() {
			public Object call() throws Exception {
				client.getMove();
				return null;
			}
		});
		Window refused = Gui.window("Отказ играть");
		assertTrue(Gui.texts(refused).contains("Ваш оппонент отказался играть"));
		Gui.close(refused);
		waiting.get(10, TimeUnit.SECONDS);
		assertTrue(client.getStopGame());
	}

	/** A peer that hosts: it takes one connection and sends these lines; its socket is the result. */
	private static FutureTask<Object> peer(final ServerSocket server, final String... lines) {
		return inThread(new Callable<Object>() {
			public Object call() throws Exception {
				Socket s = server.accept();
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				for (String line : lines) {
					out.println(line);
				}
				return s;
			}
		});
	}

	/** A peer that hosts with the given lines; returns the code that the connecting player refuses with. */
	private EBantumiException connectTo(String countLine, String seatLine) throws Exception {
		final ServerSocket server = new ServerSocket(0);
		FutureTask<Object> peer = peer(server, countLine, seatLine);
		NetPlayer client = new NetPlayer(EKindPlayer.HUMANLAN, new Game(new Board(6, 4)), false, "localhost",
				server.getLocalPort());
		// The client sits DOWN, so a host that says it is DOWN too has the wrong seat.
		client.setSeat(ESeatPlayer.DOWN);
		// The handshake must fail; fail throws AssertionError, which the catch below does not
		// take, and return null only satisfies the compiler.
		try {
			client.init();
			fail();
			return null;
		} catch (BantumiException e) {
			// The count the host sent is kept even when the connection is refused.
			assertEquals(6, client.getReceiveCountBeans());
			return e.getCode();
		} finally {
			((Socket) peer.get(10, TimeUnit.SECONDS)).close();
			server.close();
		}
	}

	@Test(timeout = 60000)
	public void connectingPlayerReportsEveryMismatchOfTheHostsSettings() throws Exception {
		// Local count 4 against the host's 6, seats opposite: only the count is wrong.
		Settings.setCountBeans(4);
		assertEquals(EBantumiException.COUNT_BEANS_WRONG, connectTo("CountBeans 6", "I'm UP"));
		// Counts agree at 6, but both sides claim DOWN.
		Settings.setCountBeans(6);
		assertEquals(EBantumiException.SEAT_WRONG, connectTo("CountBeans 6", "I'm DOWN"));
		// Both the count and the seat differ, which gives the combined code.
		Settings.setCountBeans(4);
		assertEquals(EBantumiException.COUNT_BEANS_SEAT_WRONG, connectTo("CountBeans 6", "I'm DOWN"));
	}

	@Test(timeout = 60000)
	public void connectingPlayerSeesTheHostLeaveWhileItWaitsForAMove() throws Exception {
		Settings.setCountBeans(4);
		ServerSocket server = new ServerSocket(0);
		// Settings match: the host has 4 beans and sits UP, opposite the client's DOWN.
		FutureTask<Object> peer = peer(server, "CountBeans 4", "I'm UP");
		NetPlayer client = new NetPlayer(EKindPlayer.HUMANLAN, new Game(new Board(6, 4)), false, "localhost",
				server.getLocalPort());
		client.setSeat(ESeatPlayer.DOWN);
		client.init();
		Socket s = (Socket) peer.get(10, TimeUnit.SECONDS);
		// The client accepted the settings and answered yes.
		assertEquals("yes", new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
		// Closing the host's socket must turn the client's next read into CONNECTION_FAILED.
		s.close();
		server.close();
		try {
			client.getMove();
			fail();
		} catch (BantumiException e) {
			assertEquals(EBantumiException.CONNECTION_FAILED, e.getCode());
		}
	}

	@Test(timeout = 60000)
	public void hostEndsWhenTheOtherSideAnswersNoOrLeaves() throws Exception {
		// "no" refuses the settings; null closes the socket without an answer.
		assertEquals(EBantumiException.NO_WANT_SETTINFS, hostAnswered("no"));
		assertEquals(EBantumiException.CONNECTION_FAILED, hostAnswered(null));
	}

	/** The other side reads the host's settings, then answers, or leaves for null; returns the host's refusal. */
	private EBantumiException hostAnswered(String answer) throws Exception {
		Settings.setCountBeans(4);
		int port = freePort();
		FutureTask<Object> hosting = hostInThread(host(port));
		Socket s = null;
		// Connects as a raw client, retrying every 100 ms while the host is not yet listening, up
		// to 101 tries.
		for (int i = 0; s == null; i++) {
			try {
				s = new Socket("localhost", port);
			} catch (java.io.IOException notListeningYet) {
				if (i == 100) {
					throw notListeningYet;
				}
				Thread.sleep(100);
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
		// The host NetPlayer is player 2, UP, and reports that seat after the bean count.
		assertEquals("CountBeans 4", in.readLine());
		assertEquals("I'm UP", in.readLine());
		if (answer == null) {
			s.close();
		} else {
			new PrintWriter(s.getOutputStream(), true).println(answer);
		}
		try {
			hosting.get(10, TimeUnit.SECONDS);
			fail();
			return null;
		} catch (java.util.concurrent.ExecutionException e) {
			// The host's failure comes out of the FutureTask wrapped; its cause carries the code.
			return ((BantumiException) e.getCause()).getCode();
		} finally {
			s.close();
		}
	}
}
