public final class DelimitedReader
{
	private char[] chars;
	private int pos = 0;
	
	public DelimitedReader(final String chars)
	{
		this.chars = chars.toCharArray();
	}
	
	private DelimitedReader()
	{
	}
	
	/**
	 * Returns the text from pos up to the delimiter and moves pos past it. A delimiter outranks
	 * those after it in "^ | ~", so "a|b" read with '^' gives "a". For "a^b", readUntil('^') gives
	 * "a" and leaves pos at 2.
	 */
	final String readUntil(final char delimiter)
	{
		String result;
		int end = pos;
		
		// move #end to closest delimiter or end of input
		for(; end < chars.length; end++)
		{
			boolean done = false;
			
			switch(delimiter)
			{
				case '^':
					switch(chars[end])
				    {
					case '^':
					case '|':
					case '~':
						done = true;
				    }
					break;
					
				case '|':
					switch(chars[end])
				    {
					case '|':
					case '~':
						done = true;
					}
					break;
					
				case '~':
					switch(chars[end])
					{
						case '~':
							done = true;
						}
			}
			
			if(done)
				break;
		}
		
		// No delimiter was found, so the rest of the input is returned and atEnd is set. A
		// delimiter at the very end does not set atEnd.
		if(end >= chars.length)
		{
			result = new String(chars, pos, chars.length - pos);
			pos = chars.length;
			
			atEnd = true;
		}
		else
		{
			result = new String(chars, pos, end - pos);
			pos = end + 1;
		}

		return result;
	}
	
	/**
	 * Becomes true only once a read runs to the end of the input without finding a delimiter.
	 */
	boolean atEnd;
}
