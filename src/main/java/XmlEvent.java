import java.io.IOException;

public abstract class XmlEvent {

    public abstract BaseToken readEvent() throws IOException;

    public abstract BaseToken peekEvent() throws IOException;

    protected boolean ignoreWhitespace = true;

    // only an event of type 16 is accepted here; the type argument is not checked
    public final BaseToken expect(int type, String namespaceUri, String name)
            throws IOException {
        // Peeks first so a mismatched event is left unread.
        BaseToken base= peekEvent();
        if (base.type == 16&& 
                (namespaceUri == null || namespaceUri.equals(base.getValue()))&& 
                (name == null || name.equals(base.getName()))) {
            return readEvent();
        }else {
            throw new ParseException("unexpected: "+ peekEvent(), null, peekEvent().line, -1);
        }
    }
}
