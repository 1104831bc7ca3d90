/*
 * Builds an in-memory tree of element names and text from SAX events. The stack mirrors the open
 * elements, with a synthetic root at the bottom. Each start tag appends a child to the current
 * node and descends into it, and each end tag returns to the parent. When the document ends, tree
 * holds the document element.
 */
package net.dalronor.backeast.util;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParseHandler extends DefaultHandler{
	
	public XMLNode tree;
	
	/**
	 * Synthetic parent whose first child becomes the document element.
	 */
	private XMLNode root;
	
	private XMLNode current;
	
	private Stack<XMLNode> stack;
	
	public XMLParseHandler() {
		
		root = new XMLNode();
		stack = new Stack<XMLParseHandler.XMLNode>();
		current = root;
		
	}
	
	@Override
	public void startDocument() throws SAXException {
	
		
		
		stack.push(root);
	}

	@Override
	public void endDocument() throws SAXException {
		
		stack.pop();
		
		tree = root.children.get(0);
		
	}	
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
	    throws SAXException {
			
		XMLNode child = new XMLNode();
		child.name = localName;
		
		current.children.add(child);
		stack.push(child);
		current = child;
			
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		stack.pop();
		
		// After popping, the parent is current again, so text that follows a child's end tag is
		// added to the parent.
		current = stack.peek();
		
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one text run into several calls, so chunks are appended rather than
		// assigned; whitespace between elements is kept too.
		current.innerText += new String(ch, start, length);
	}
	
	public class XMLNode {
		public String name;
		public ArrayList<XMLNode> children;
		public String innerText;
		
		public XMLNode() {
			children = new ArrayList<XMLParseHandler.XMLNode>();
			innerText = "";
		}
	}
			

}
