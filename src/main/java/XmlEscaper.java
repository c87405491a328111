public final class XmlEscaper {
    /**
     * Mode 2 has bit 1 clear, so characters at or above 0x80 are copied unchanged. With bit 1 set
     * they become numeric references, e.g. 233 gives "&#233;".
     */
    private static int escapeMode = 2;

    public static String escapeXml(String target, int col) {
        int length = target.length();
        StringBuffer sb = new StringBuffer(target.length());
        for (int i = 0; i < length; ++i) {
            char c = target.charAt(i);
            switch (c) {
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");  
                break;
            case '&':
                sb.append("&amp;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            default:
                if ((c >= 0x80) && ((escapeMode&1) != 0)){
                    sb.append("&#"+(int)c+";");
                }
                else {
                    sb.append(c);
                }
            }
        }

        return sb.toString();
    }
}
