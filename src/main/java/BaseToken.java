/*
 * A parse event carrying an integer type, its text and a line number that starts at -1. Subclasses
 * supply the children, name and value that the base returns as null or rejects.
 */
import java.util.Vector;

public class BaseToken {
    
    int type;
    private String text;
    int line = -1;
    public BaseToken(int type,String text){
        this.type = type;
        this.text = text;
    }
    
     public final int getType() {
        return type;
    }
    /**
     * On a plain BaseToken, getChildren throws, so this throws too. It returns 0 only when a
     * subclass returns null.
     */
    public final int getChildCount() {
           Vector  children;
           if ((children= getChildren()) != null){
             
            return children.size();
           }
            return 0;
    }
    public Vector getChildren(){
        throw new RuntimeException("Method not supported for the given event type!");
    }
    public String getName(){
        return null;
    }
    public String getValue(){
        return null;
    }
    public final String getText() {
        return text;
    }
    public String toString () {
        return "ParseEvent type="+type+" text='"+text+"'";
    }
}
