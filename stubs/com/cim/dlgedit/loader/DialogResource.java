/*
 * Stand-in for the third-party dialog loader com.cim.dlgedit.loader.DialogResource, which no
 * registry serves. It holds only the two members that Defmech calls, and builds Swing panels from
 * the plain XML views in src/main/resources/gui/. A view is a tree of these elements:
 *   <panel layout="border|grid" rows="" cols="" constraint="" name="">  a JPanel (FlowLayout
 *                                         when layout is absent); constraint places it in a
 *                                         BorderLayout parent (North, Center, ...)
 *   <tabbedpane name="" constraint=""/>   a JTabbedPane
 *   <button name="" text=""/>             a JButton
 *   <label text=""/>                      a JLabel
 *   <textfield name="" columns=""/>       an empty JTextField
 */
package com.cim.dlgedit.loader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.io.InputStream;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DialogResource {

	/**
	 * Builds the panel that the named view on the class path describes.
	 * 
	 * @param resource
	 *            class path name of the view, e.g. "gui/Data.gui_xml"
	 * @return the panel of the view's root element
	 * @throws MissingResourceException
	 *             when the view is absent or cannot be read
	 */
	public static JPanel load(String resource) {
		InputStream in = DialogResource.class.getClassLoader().getResourceAsStream(resource);
		if (in == null)
			throw new MissingResourceException("No view " + resource, DialogResource.class.getName(), resource);
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			in.close();
			return (JPanel) build(root);
		} catch (Exception e) {
			throw new MissingResourceException("Cannot read view " + resource + ": " + e, DialogResource.class.getName(), resource);
		}
	}

	/**
	 * Finds the component of the given name anywhere below the container.
	 * 
	 * @return the component, or null when none has that name
	 */
	public static Component getComponentByName(Container container, String name) {
		for (Component child : container.getComponents()) {
			if (name.equals(child.getName()))
				return child;
			if (child instanceof Container) {
				Component found = getComponentByName((Container) child, name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Builds the component of one element and, for a panel, its children.
	 */
	private static JComponent build(Element element) {
		JComponent component;
		String tag = element.getTagName();
		if (tag.equals("tabbedpane"))
			component = new JTabbedPane();
		else if (tag.equals("button"))
			component = new JButton(element.getAttribute("text"));
		else if (tag.equals("label"))
			component = new JLabel(element.getAttribute("text"));
		else if (tag.equals("textfield"))
			component = new JTextField(Integer.parseInt(element.getAttribute("columns")));
		else if (tag.equals("panel")) {
			JPanel panel = new JPanel();
			if (element.getAttribute("layout").equals("border"))
				panel.setLayout(new BorderLayout());
			else if (element.getAttribute("layout").equals("grid"))
				panel.setLayout(new GridLayout(Integer.parseInt(element.getAttribute("rows")),
						Integer.parseInt(element.getAttribute("cols")), 5, 5));
			for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
				if (node instanceof Element) {
					Element child = (Element) node;
					String constraint = child.getAttribute("constraint");
					panel.add(build(child), constraint.isEmpty() ? null : constraint);
				}
			component = panel;
		} else
			throw new IllegalArgumentException("Unknown view element " + tag);
		if (element.hasAttribute("name"))
			component.setName(element.getAttribute("name"));
		return component;
	}
}
