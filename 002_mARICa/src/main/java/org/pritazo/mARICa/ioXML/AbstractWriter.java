/*
 * Builds a new empty DOM document, has the subclass fill it through fillDocument, then serializes
 * it with an identity Transformer, indented, to the named file. Parser configuration and transform
 * failures are both rethrown as WriterException carrying only the original message; since
 * writeXmlFile declares no checked exception, WriterException must be unchecked.
 */
package org.pritazo.mARICa.ioXML;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes the XML document that a subclass builds.
 */
public abstract class AbstractWriter {

	/**
	 * Fills the empty document with what this writer stores.
	 */
	protected abstract void fillDocument(Document doc);

	public void writeXmlFile(String fileName) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			fillDocument(doc);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Without this the document is written without line breaks between elements.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
		} catch (ParserConfigurationException e) {
			throw new WriterException(e.getMessage());
		} catch (TransformerException e) {
			throw new WriterException(e.getMessage());
		}
	}
}
