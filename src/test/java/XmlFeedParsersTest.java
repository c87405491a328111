/*
 * Checks the feed parsers and the XML document layer beneath them. Feeds are built as strings by
 * feed and item and handed to each parser as bytes. DocumentParser is driven directly over an
 * XmlReader to check its error messages, and XmlElement trees are written with XmlWriter and
 * parsed back.
 */
import static org.junit.Assert.*;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class XmlFeedParsersTest {

    /**
     * Wraps the items in Root and List under an XML declaration and encodes them with the default
     * charset.
     */
    private static byte[] feed(String items) {
        return ("<?xml version=\"1.0\"?>\n<Root>\n <List>\n" + items + "\n </List>\n</Root>\n").getBytes();
    }

    /**
     * Takes tag and text pairs, so an odd count throws at tagsAndTexts[i + 1]; item("Id", "1")
     * gives an Item holding <Id>1</Id> on its own line.
     */
    private static String item(String... tagsAndTexts) {
        StringBuilder sb = new StringBuilder("  <Item>");
        for (int i = 0; i < tagsAndTexts.length; i += 2)
            sb.append("\n   <").append(tagsAndTexts[i]).append('>').append(tagsAndTexts[i + 1])
                    .append("</").append(tagsAndTexts[i]).append('>');
        return sb.append("\n  </Item>").toString();
    }

    private static DocumentParser parse(String xml) throws IOException {
        DocumentParser doc = new DocumentParser();
        doc.parse(new XmlReader(new StringReader(xml)));
        return doc;
    }

    /**
     * Returns the message of whatever parse throws, and fails with the input if it is accepted.
     */
    private static String failure(String xml) {
        try {
            parse(xml);
        } catch (Exception e) {
            return e.getMessage();
        }
        throw new AssertionError("accepted: " + xml);
    }

    @Test
    public void theFeedParsersFillTheirArraysFromTheirFeeds() {
        // The second catalog item has only Id and Name, and only those are checked; ContentParser
        // below reads Image into thumbImages and Hyperlink into fullImages.
        CatalogParser catalog = new CatalogParser(null);
        catalog.parse(feed(item("Id", "1", "Name", "A", "ThumbImage", "http://h/t.png",
                "MainFile", "http://h/v.3gp", "Description", "d") + item("Id", "2", "Name", "B")));
        assertEquals(2, catalog.count);
        assertArrayEquals(new String[] {"1", "A", "http://h/t.png", "http://h/v.3gp", "d", "2", "B"},
                new String[] {catalog.ids[0], catalog.names[0], catalog.thumbImages[0],
                    catalog.mainFiles[0], catalog.descriptions[0], catalog.ids[1], catalog.names[1]});

        ContentParser content = new ContentParser(null);
        content.parse(feed(item("Id", "1", "Name", "A", "Image", "i.png", "Hyperlink", "http://h/l")));
        assertEquals("i.png", content.thumbImages[0]);
        assertEquals("http://h/l", content.fullImages[0]);

        byte[] list = feed(item("Id", "7", "Name", "N", "ThumbImage", "t.png", "MainImage", "m.png"));
        ItemListParser items = new ItemListParser(null);
        items.parse(list);
        ItemListParserAlt alt = new ItemListParserAlt(null);
        alt.parse(list);
        assertEquals(1, items.itemCount);
        assertEquals(1, alt.itemCount);
        assertArrayEquals(new String[] {"7", "N", "t.png", "m.png", "7", "m.png"}, new String[] {items.ids[0],
            items.names[0], items.thumbImages[0], items.mainImages[0], alt.ids[0], alt.mainImages[0]});

        ThemeParser theme = new ThemeParser(null);
        theme.parse(feed(item("Id", "3", "Name", "T", "MainFile", "f.mp3", "Playlist_Rating", "5")));
        assertEquals(1, theme.count);
        assertArrayEquals(new String[] {"T", "f.mp3", "5"},
                new String[] {theme.names[0], theme.mainFiles[0], theme.ratings[0]});
    }

    @Test
    public void listParsersKeepTheFirstTwentyItemsAndCountNoMore() {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 21; i++)
            items.append(item("Id", "" + i, "Name", "N" + i));
        ItemListParser list = new ItemListParser(null);
        list.parse(feed(items.toString()));
        ItemListParserAlt alt = new ItemListParserAlt(null);
        alt.parse(feed(items.toString()));
        ThemeParser theme = new ThemeParser(null);
        theme.parse(feed(items.toString()));
        assertArrayEquals(new int[] {20, 20, 20}, new int[] {list.itemCount, alt.itemCount, theme.count});
        assertArrayEquals(new String[] {"N20", "N20", "N20"},
                new String[] {list.names[19], alt.names[19], theme.names[19]});
    }

    @Test
    public void entitiesAreDecodedEmptyFieldsReadEmptyAndSelfClosingFieldsStayUnset() {
        CatalogParser p = new CatalogParser(null);
        // Named and numeric references are decoded, &#65; to A and &#x42; to B; an empty element
        // reads as an empty string, while a self-closing one leaves its slot null.
        p.parse(feed("<Item><Id>1</Id><Name>A &amp; B &lt;&gt;&quot;&apos;&#65;&#x42;</Name>"
                + "<ThumbImage></ThumbImage><MainFile/><Description>d</Description></Item>"));
        assertEquals(1, p.count);
        assertEquals("A & B <>\"'AB", p.names[0]);
        assertEquals("", p.thumbImages[0]);
        assertNull(p.mainFiles[0]);
        assertEquals("d", p.descriptions[0]);
        assertEquals("1", p.ids[0]);
    }

    @Test
    public void documentRefusesASecondRootAndContentAfterTheRoot() throws IOException {
        // A comment before the root and a processing instruction after it are accepted; in <a/>x
        // the x sits at column 5, and in <a></a>&amp; the ampersand at column 8.
        assertEquals("a", parse("<!-- c --><a/>\n<?pi x?>\n").getRootElement().getName());
        assertTrue(failure("<a/><b/>").contains("Only one document root"));
        assertEquals("Text outside the root element @1:5", failure("<a/>x"));
        assertEquals("Text outside the root element @1:8", failure("<a></a>&amp;"));
    }

    @Test
    public void malformedInputFailsWithLineAndColumnAndLeavesTheArraysAlone() {
        assertEquals("End tag </c> does not match <b> @2:7", failure("<a>\n<b></c></a>"));
        assertEquals("Unexpected end of input inside <b> @2:4", failure("<a>\n<b>x"));
        assertTrue(failure("<a x='1>").endsWith("@1:8"));

        ThemeParser p = new ThemeParser(null);
        p.parse(feed(item("Name", "T")));
        p.parse(feed(item("Name", "U</Nam>")));
        // After a good feed, a mismatched end tag and a feed cut after 50 characters, ending at
        // the '<' of <Name> inside an open Item, both return without touching count or names.
        p.parse(new String(feed(item("Name", "V"))).substring(0, 50).getBytes());
        assertEquals(1, p.count);
        assertEquals("T", p.names[0]);
        assertNull(p.names[1]);
    }

    @Test
    public void serializedElementParsesBackToTheSameTree() throws IOException {
        // Single quotes come out double, whitespace-only text between elements is dropped, &#233;
        // is written as the literal character, <y/> stays an empty tag and <z></z> keeps both
        // tags; the reparsed tree and a second serialization must match.
        String xml = "<r xmlns='u' xmlns:p=\"v\" a='1 &amp; 2'>\n <p:x b=\"&lt;q&quot;\">t &gt; u</p:x>"
                + "<y/><z></z>\n <w>&#233;</w></r>";
        String once = serialize(parse(xml).getRootElement());
        assertEquals("<r xmlns=\"u\" xmlns:p=\"v\" a=\"1 &amp; 2\"><p:x b=\"&lt;q&quot;\">t &gt; u</p:x>"
                + "<y/><z></z><w>\u00e9</w></r>", once);
        XmlElement again = parse(once).getRootElement();
        assertEquals(tree(parse(xml).getRootElement()), tree(again));
        assertEquals(once, serialize(again));
    }

    private static String serialize(XmlElement e) throws IOException {
        StringWriter out = new StringWriter();
        e.serialize(new XmlWriter(out));
        return out.toString();
    }

    /**
     * Renders the field name in braces, then getName, then each child: type 4 recursively through
     * getElement, others as type:text.
     */
    private static String tree(XmlElement e) {
        StringBuilder sb = new StringBuilder("{" + e.name + "}" + e.getName() + "[");
        for (int i = 0; i < e.getChildCount(); i++)
            sb.append(e.getType(i) == 4 ? tree(e.getElement(i)) : e.getType(i) + ":" + e.getText(i)).append(',');
        return sb.append(']').toString();
    }
}
