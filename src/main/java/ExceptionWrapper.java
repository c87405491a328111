/**
 * Wraps another exception as a ParseException carrying the reader's current line and column.
 */
final class ExceptionWrapper extends ParseException {
	
	ExceptionWrapper (XmlReader reader, String str, Exception ex)
	{
		super (str, ex, reader.lineNumber, reader.columnNumber);
	}
}
