/*
 * Enumerates the game's error codes and gives each one a user-facing Russian message.
 */
package org.pritazo.mARICa.model;

public enum EBantumiException {
  ACCEPT_CLIENT_FAILED,
  ACCEPT_SERVER_FAILED,
  PORT_BUSY,
  CONNECTION_FAILED,
  IP_WRONG,
  GAME_STOP,
  SEAT_WRONG,
  COUNT_BEANS_WRONG,
  COUNT_BEANS_SEAT_WRONG,
  ERROR_SENT,
  NO_WANT_SETTINFS;

  /**
   * Messages are looked up by ordinal, so this array must list them in the same order as the
   * constants and have one entry per constant, or getStringValue returns the wrong text or throws
   * ArrayIndexOutOfBoundsException.
   */
  private static final String[] strings = {
      "Подключение клиента не удалость",
      "Подключение к серверу не удалось",
      "Порт занят",
      "Соединение оборвано",
      "Не знаю такого IP-адреса",
      "Игра остановлена другим игроком",
      "Положение игрока выбрано неверно.",
      "Количество камней выбрано неверно.",
      "Положение игрока  и Количество камней выбраны неверно.",
      "Ошибка при передаче",
      "Ваш оппонент не хочет играть при таких настройках игры"
  };

  public String getStringValue() {
    return strings[this.ordinal()];
  }
}
