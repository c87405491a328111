/*
 * Turns a character stream into a pull sequence of tokens, keeping one peeked token in next until
 * readEvent takes it. Characters pass through fill's sliding buffer and readChar's newline
 * handling, then nextEvent dispatches on the next character to the markup or text readers. Open
 * elements are tracked twice, in step: the TreeNode chain in open carries names and namespace
 * scopes, and openTags keeps the matching start tokens. A <name/> tag opens nothing and queues its
 * end token in pendingEnd, which is returned before any more input is read.
 */
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Pull reader over a character stream. Events (BaseToken types): 1 comment, 2 doctype, 8 end of
 * document, 16 end tag, 32 processing instruction, 64 start tag, 128 text, 256 whitespace-only
 * text (skipped while ignoreWhitespace is true). Malformed input throws ExceptionWrapper with the
 * line and column reached.
 */
public final class XmlReader extends XmlEvent
{
	/**
	 * Bound to the prefix xml in documentScope, so xml-prefixed names resolve without a
	 * declaration.
	 */
	private static final String XML_URI = "http://www.w3.org/XML/1998/namespace";

	/**
	 * Counted from 1; readChar advances it on every newline, and error passes this reader to
	 * ExceptionWrapper for the position.
	 */
	int lineNumber = 1;
	int columnNumber = 0;

	private Reader reader;
	/**
	 * Unread characters are buffer[position..length); lookingAt can see at most 512 ahead, far
	 * beyond its longest pattern, "<!DOCTYPE".
	 */
	private char[] buffer = new char[512];
	private int position;
	private int length;
	private boolean endOfInput;

	// the peeked event
	private BaseToken next;
	// the end tag owed to the last <name/>
	private EndTag pendingEnd;
	// the innermost open element; its namespace is the scope inside it
	private TreeNode open;
	// start tags of the open elements, innermost last, as owners of their end tags
	private Vector openTags = new Vector();
	/**
	 * The scope for the root start tag; every element scope chains back to it.
	 */
	private final XmlNamespace documentScope =
		new XmlNamespace(XmlNamespace.NONE, "xml", XML_URI);
	/**
	 * Set by the first start tag; reaching end of input while it is false raises "No root
	 * element".
	 */
	private boolean rootSeen;

	public XmlReader(Reader reader)
	{
		this.reader = reader;
	}

	public final BaseToken readEvent() throws IOException
	{
		BaseToken event = peekEvent();
		next = null;
		return event;
	}

	public final BaseToken peekEvent() throws IOException
	{
		// Loops because nextEvent returns null for skipped whitespace; with ignoreWhitespace on,
		// "<a> <b/></a>" yields null for " " after <a>, and the loop reads on to <b>.
		while(next == null)
			next = nextEvent();
		return next;
	}

	/**
	 * Returns null for skipped whitespace.
	 */
	private BaseToken nextEvent() throws IOException
	{
		// Served before any input is read, so an empty element's end token comes directly after
		// its start token.
		if(pendingEnd != null)
		{
			BaseToken end = pendingEnd;
			pendingEnd = null;
			return end;
		}
		// Taken before reading, so each token gets the line where it starts, not where it ends.
		int line = lineNumber;
		BaseToken event;
		int c = peekChar();
		if(c == -1)
		{
			if(open != null)
				throw error("Unexpected end of input inside <" + open.name + ">");
			if(!rootSeen)
				throw error("No root element");
			event = new BaseToken(8, null);
		}
		else if(c == '<')
			event = readMarkup();
		else
			event = readText();
		// A pending end token already has its line, so only tokens still at -1 are stamped.
		if(event != null && event.line == -1)
			event.line = line;
		return event;
	}

	private BaseToken readMarkup() throws IOException
	{
		StringBuffer content = new StringBuffer();
		if(lookingAt("<!--"))
		{
			skip("<!--");
			readUntil("-->", content, "comment");
			return new BaseToken(1, content.toString());
		}
		if(lookingAt("<?"))
		{
			skip("<?");
			readUntil("?>", content, "processing instruction");
			return new BaseToken(32, content.toString());
		}
		if(lookingAt("<!DOCTYPE"))
		{
			skip("<!DOCTYPE");
			int depth = 0;
			int c;
			// Depth counts brackets so a '>' inside the internal subset does not end it; in
			// "<!DOCTYPE a [<!ENTITY x 'y'>]>" the inner '>' is read at depth 1 and kept.
			while((c = readChar()) != '>' || depth > 0)
			{
				if(c == -1)
					throw error("Unexpected end of input in DOCTYPE");
				if(c == '[')
					depth++;
				else if(c == ']')
					depth--;
				content.append((char)c);
			}
			return new BaseToken(2, content.toString());
		}
		if(lookingAt("</"))
		{
			skip("</");
			return readEndTag();
		}
		// Consumes the '<'; anything not matched above is read as a start tag, and readName fails
		// if no name follows.
		readChar();
		return readStartTag();
	}

	/**
	 * Reads text up to the next tag. Outside the root element only whitespace
	 * is allowed, so content before or after the root fails here.
	 */
	private BaseToken readText() throws IOException
	{
		StringBuffer text = new StringBuffer();
		boolean blank = true;
		int c;
		while((c = peekChar()) != -1)
		{
			if(c == '<')
				break;
			readChar();
			// Only non-whitespace is refused outside the root, so blank lines around it pass; a
			// '&' there also counts as content.
			if(!isWhitespace(c))
			{
				if(open == null)
					throw error("Text outside the root element");
				blank = false;
			}
			if(c == '&')
				readReference(text);
			else
				text.append((char)c);
		}
		// Without ignoreWhitespace, blank text is returned as a type 256 token instead.
		if(blank && ignoreWhitespace)
			return null;
		return new BaseToken(blank ? 256 : 128, text.toString());
	}

	private BaseToken readStartTag() throws IOException
	{
		String tagName = readName();
		// Each xmlns attribute adds one link to this chain; the tag's own prefix is resolved only
		// after all attributes, so <p:a xmlns:p="u"> resolves p through its own declaration.
		XmlNamespace scope = open == null ? documentScope : open.namespace;
		Vector attributes = new Vector();
		boolean empty = false;
		while(true)
		{
			boolean space = skipWhitespace();
			int c = peekChar();
			if(c == -1)
				throw error("Unexpected end of input in <" + tagName + ">");
			if(c == '>' || c == '/')
			{
				readChar();
				if(c == '/' && readChar() != '>')
					throw error("'>' expected after '/' in <" + tagName + ">");
				empty = c == '/';
				break;
			}
			// Attributes must be separated by whitespace: <a x="1"y="2"> fails here.
			if(!space)
				throw error("Whitespace expected in <" + tagName + ">");
			String attributeName = readName();
			skipWhitespace();
			if(readChar() != '=')
				throw error("'=' expected after " + attributeName);
			skipWhitespace();
			int quote = readChar();
			if(quote != '"' && quote != '\'')
				throw error("Quote expected for " + attributeName);
			StringBuffer value = new StringBuffer();
			// Ends only at the opening quote character, so the other quote kind is kept as text; a
			// raw '<' is refused.
			while((c = readChar()) != quote)
			{
				if(c == -1 || c == '<')
					throw error("Unterminated value of " + attributeName);
				if(c == '&')
					readReference(value);
				else
					value.append((char)c);
			}
			String prefix = prefixOf(attributeName);
			String name = localNameOf(attributeName);
			attributes.addElement(new XmlAttribute(prefix, name, value.toString()));
			if(prefix.length() == 0 && name.equals("xmlns"))
				scope = new XmlNamespace(scope, "", value.toString());
			else if(prefix.equals("xmlns"))
				scope = new XmlNamespace(scope, name, value.toString());
		}
		String uri = scope.uriForPrefix(prefixOf(tagName));
		if(uri == null)
			throw error("Undeclared prefix in <" + tagName + ">");
		XmlTagContext tag = new XmlTagContext(tagName, localNameOf(tagName), uri, attributes,
				scope, empty);
		rootSeen = true;
		// An empty element is not pushed, keeping open and openTags the same depth.
		if(empty)
		{
			pendingEnd = new EndTag(16, tag, uri, tag.getName());
			pendingEnd.line = lineNumber;
		}
		else
		{
			open = new TreeNode(open, scope, tagName);
			openTags.addElement(tag);
		}
		return tag;
	}

	private BaseToken readEndTag() throws IOException
	{
		String tagName = readName();
		skipWhitespace();
		if(readChar() != '>')
			throw error("'>' expected in </" + tagName + ">");
		if(open == null)
			throw error("End tag </" + tagName + "> without start tag");
		// Names are compared as written, prefix included, so <p:a></q:a> fails even when both
		// prefixes map to one URI.
		if(!tagName.equals(open.name))
			throw error("End tag </" + tagName + "> does not match <" + open.name + ">");
		XmlTagContext owner = (XmlTagContext)openTags.lastElement();
		openTags.removeElementAt(openTags.size() - 1);
		open = open.parent;
		return new EndTag(16, owner, owner.getValue(), owner.getName());
	}

	/**
	 * Decodes the reference after '&': the five named entities, &#n; and &#xn;.
	 */
	private void readReference(StringBuffer out) throws IOException
	{
		StringBuffer name = new StringBuffer();
		int c;
		while((c = readChar()) != ';')
		{
			// The length check stops any reference longer than nine characters before ';'.
			if(c == -1 || c == '<' || c == '&' || isWhitespace(c) || name.length() > 8)
				throw error("Malformed reference &" + name);
			name.append((char)c);
		}
		String reference = name.toString();
		if(reference.equals("lt"))
			out.append('<');
		else if(reference.equals("gt"))
			out.append('>');
		else if(reference.equals("amp"))
			out.append('&');
		else if(reference.equals("quot"))
			out.append('"');
		else if(reference.equals("apos"))
			out.append('\'');
		else if(reference.startsWith("#"))
		{
			// Stays -1 when the digits do not parse, so the range check below rejects it.
			int code = -1;
			try
			{
				if(reference.startsWith("#x"))
					code = Integer.parseInt(reference.substring(2), 16);
				else
					code = Integer.parseInt(reference.substring(1));
			}
			catch(NumberFormatException e)
			{
			}
			// Accepts 1 to 0xFFFF, one char each; &#65; gives code 65, while &#0; and anything
			// above 0xFFFF fail.
			if(code <= 0 || code > 0xFFFF)
				throw error("Bad character reference &" + reference + ";");
			out.append((char)code);
		}
		else
			throw error("Unknown entity &" + reference + ";");
	}

	private String readName() throws IOException
	{
		StringBuffer name = new StringBuffer();
		int c;
		while((c = peekChar()) != -1 && isNameChar((char)c))
			name.append((char)readChar());
		if(name.length() == 0)
			throw error(c == -1 ? "Unexpected end of input" : "Name expected");
		return name.toString();
	}

	private void readUntil(String end, StringBuffer out, String what) throws IOException
	{
		while(!lookingAt(end))
		{
			int c = readChar();
			if(c == -1)
				throw error("Unexpected end of input in " + what);
			out.append((char)c);
		}
		skip(end);
	}

	private boolean skipWhitespace() throws IOException
	{
		boolean skipped = false;
		while(isWhitespace(peekChar()))
		{
			readChar();
			skipped = true;
		}
		return skipped;
	}

	private void skip(String text) throws IOException
	{
		for(int i = 0; i < text.length(); i++)
			readChar();
	}

	/**
	 * True if the input continues with text; reads nothing.
	 */
	private boolean lookingAt(String text) throws IOException
	{
		// Near end of input fill returns false, so a pattern longer than what remains never
		// matches.
		if(!fill(text.length()))
			return false;
		for(int i = 0; i < text.length(); i++)
			if(buffer[position + i] != text.charAt(i))
				return false;
		return true;
	}

	private int peekChar() throws IOException
	{
		return fill(1) ? buffer[position] : -1;
	}

	/**
	 * Reads one character, turning "\r\n" and a lone '\r' into '\n', and keeps the line and
	 * column of the last character read.
	 */
	private int readChar() throws IOException
	{
		if(!fill(1))
			return -1;
		char c = buffer[position++];
		if(c == '\r')
		{
			// The '\n' after a '\r' is consumed too, so "\r\n" advances lineNumber once.
			if(fill(1) && buffer[position] == '\n')
				position++;
			c = '\n';
		}
		if(c == '\n')
		{
			lineNumber++;
			columnNumber = 0;
		}
		else
			columnNumber++;
		return c;
	}

	/**
	 * Makes count characters available from position, unless the input ends first.
	 */
	private boolean fill(int count) throws IOException
	{
		if(length - position >= count)
			return true;
		// Moves the unread characters to the front so the read below can use the rest of the
		// buffer.
		if(position > 0)
		{
			System.arraycopy(buffer, position, buffer, 0, length - position);
			length -= position;
			position = 0;
		}
		// Loops because read may return fewer characters than asked for.
		while(length < count && !endOfInput)
		{
			int read = reader.read(buffer, length, buffer.length - length);
			if(read < 0)
				endOfInput = true;
			else
			{
				// A NUL ends the input: NetworkCanvas hands on its read buffer zero-padded past the
				// body.
				for(int i = length; i < length + read; i++)
				{
					if(buffer[i] == 0)
					{
						// Characters from the NUL on are dropped and endOfInput stops any further
						// reads.
						read = i - length;
						endOfInput = true;
						break;
					}
				}
				length += read;
			}
		}
		// False only when input ended with fewer than count characters left.
		return length >= count;
	}

	private ExceptionWrapper error(String message)
	{
		return new ExceptionWrapper(this, message, null);
	}

	private static boolean isWhitespace(int c)
	{
		return c == ' ' || c == '\t' || c == '\n' || c == '\r';
	}

	private static boolean isNameChar(char c)
	{
		// Every char from 0x80 up counts as a name character; ':' stays in the name and is split
		// later by prefixOf and localNameOf.
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
			|| c == '_' || c == ':' || c == '-' || c == '.' || c >= 0x80;
	}

	private static String prefixOf(String name)
	{
		int colon = name.indexOf(':');
		return colon < 0 ? "" : name.substring(0, colon);
	}

	private static String localNameOf(String name)
	{
		// With no colon indexOf gives -1, so the whole name is returned; "p:a" gives "a",
		// splitting at the first colon only.
		return name.substring(name.indexOf(':') + 1);
	}
}
