import java.io.IOException;

/**
 * Exception indicating a parsing error during processing 
 * streaming operations on a XMLEvents.
 * ParseExceptions may contain an optional reference to 
 * an underlying root-cause Exception.
 */
 
 
public class ParseException extends IOException {
    /** Wraps the root cause for back tracing */
    private Exception cause;

    /**
     * Creates a ParseException with the given message, cause and location.
     * @param message Single line message displayed on error.
     * @param cause Root cause of the exception.
     * @param line Location of the parsing operation when the error occurred.
     * @param column Location of the parsing operation when the error occurred.
     */
    public ParseException(String message,Exception cause,int line,int column){
        // A null message becomes "ParseException", and the location is appended, e.g. "unexpected:
        // x @12:-1"; expect always passes column -1.
        super((message == null ? "ParseException" : message)+
                " @"+line+":" + column);
        this.cause = cause;
    }

  
    /**
     * Prints the stack traces of the caller as well as root causes as applicable.
     */
    public void printStackTrace () {
        // Prints this trace first, then the root cause's trace if one was given.
        super.printStackTrace();
        if (cause != null)
            cause.printStackTrace();
    }

}
