package happy.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML 读取: 载入文档, 按路径选出节点列表, 逐个取节点, 按名字取当前节点的属性或子元素文本
 */
public class MyXml {
	private Document doc;
	private NodeList list;
	private int index;
	private Element current;

	public boolean loadIS(InputStream is, String charset) {
		try {
			return load(new InputSource(new InputStreamReader(is, charset)));
		} catch (Exception e) {
			return false;
		}
	}

	public boolean loadXML(byte[] data) {
		int len = 0;
		// Bytes from the first zero on are ignored, so a zero-padded buffer parses as its text
		// only.
		while (len < data.length && data[len] != 0) {
			len++;
		}
		return load(new InputSource(new ByteArrayInputStream(data, 0, len)));
	}

	public boolean loadXML(byte[] data, String charset) {
		try {
			// Zero characters are removed after trimming, wherever they occur in the text.
			return load(new InputSource(new java.io.StringReader(new String(data, charset).trim().replace("\0", ""))));
		} catch (Exception e) {
			return false;
		}
	}

	private boolean load(InputSource source) {
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
			return true;
		} catch (Exception e) {
			// Cleared so later selections return false instead of reading the previous document.
			doc = null;
			return false;
		}
	}

	/** 选出节点: "//A/B" 为路径, 单个名字为所有同名元素; 没有节点时返回 false */
	public boolean SelectNodeToList(String path) {
		index = 0;
		current = null;
		list = null;
		if (doc == null) {
			return false;
		}
		try {
			// A bare name like "user" becomes "//user" and matches at any depth.
			String expr = path.startsWith("/") ? path : "//" + path;
			list = (NodeList) XPathFactory.newInstance().newXPath().evaluate(expr, doc, XPathConstants.NODESET);
		} catch (Exception e) {
			return false;
		}
		return list.getLength() > 0;
	}

	/** bReset 为 true 时回到列表开头; 否则取下一个节点并返回它, 没有时返回 null */
	public Node QueryNode(boolean bReset) {
		// Every call clears current, so after a reset GetValueByName returns null until the next
		// node is taken.
		current = null;
		if (bReset || list == null) {
			index = 0;
			return null;
		}
		if (index >= list.getLength()) {
			return null;
		}
		// The path must select elements; any other node type fails this cast.
		current = (Element) list.item(index++);
		return current;
	}

	/** 当前节点的属性值或子元素文本, "." 为节点自身文本; 没有时返回 null */
	public String GetValueByName(String name) {
		if (current == null) {
			return null;
		}
		if (".".equals(name)) {
			return current.getTextContent();
		}
		// Attributes are checked first, so an attribute wins over a child element of the same
		// name.
		if (current.hasAttribute(name)) {
			return current.getAttribute(name);
		}
		for (Node n = current.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
				return n.getTextContent();
			}
		}
		return null;
	}

	/** 文档中所有该名字的元素 */
	public NodeList GetNodeList(String name) {
		// Requires a loaded document; doc is null after a failed load.
		return doc.getElementsByTagName(name);
	}

	/**
	 * 在根元素下按顺序写入 nCount 个子元素(名字 sNames[i], 内容 sValues[i]), 返回整个文档的文本。
	 * 内容原样写入: 聊天文字已由 Html.toHtml 转成实体(&#22823; 等), 调用方随后重新载入以检查格式
	 */
	public String GetSendTextXML(String[] sNames, String[] sValues, int nCount) {
		// Needs a loaded document for the root tag; nCount must not exceed either array's length.
		String root = doc.getDocumentElement().getTagName();
		StringBuilder out = new StringBuilder("<" + root + ">");
		for (int i = 0; i < nCount; i++) {
			out.append('<').append(sNames[i]).append('>').append(sValues[i] == null ? "" : sValues[i])
					.append("</").append(sNames[i]).append('>');
		}
		return out.append("</").append(root).append('>').toString();
	}
}
