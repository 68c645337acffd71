package com.belridex.companion.photoshare;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

public class Util {
    public static String sanitize(String str) throws HandledException {
        String sanitized = forXML(str);
        try {
            return "<![CDATA[" + sanitized.replace("\n",  " ").trim() + "]]>";
        } catch (Exception e) {
            throw new HandledException(e);
        }
    }

    /**
     * Filter information so it can be published on XML
     * @param aText the text to filter
     * @return the escaped text
     */
    public static String forXML(String aText){
        final StringBuilder result = new StringBuilder();
        
        final StringCharacterIterator iterator = new StringCharacterIterator(aText);
        char character =  iterator.current();
        
        while (character != CharacterIterator.DONE ){
        	if (character == '<') {
        		result.append("&lt;");
        	} else if (character == '>') {
        		result.append("&gt;");
        	} else if (character == '\"') {
        		result.append("'");
        	} else if (character == '\'') {
        		result.append("&#039;");
        	} else if (character == '&') {
        		result.append("&amp;");
        	} else {
        		//the char is not a special one
        		//add it to the result as is
        		result.append(character);
        	}
        	
        	character = iterator.next();
        }

        return result.toString();
      }
}
