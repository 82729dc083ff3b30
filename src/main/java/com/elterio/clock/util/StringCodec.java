/*
 * Turns each byte of a string into a PatternCell by splitting it into row byte/3 and column
 * byte%3. decode turns cells back into numbers as row*3+column.
 */
package com.elterio.clock.util;

import com.elterio.clock.view.PatternCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class StringCodec {
	private static final AtomicBoolean initialized
									= new AtomicBoolean(false);
	
	public static List<PatternCell> encode (String source){
        List<PatternCell> patternList = new ArrayList<PatternCell>();
        
        byte[] chars = source.getBytes();
        
        for (int i = 0; i < chars.length; i++) {
            byte ascii = chars[i];         
           
            
            // For 'A' (65): row 21, column 2.
            int row = ascii / 3;
            int column = (ascii % 3);
            
            patternList.add( PatternCell.of(row, column) );
   
        }
        
        return patternList;
    }
    
    public static String decode(List<PatternCell> patternList) {
        if (patternList != null) {
            StringBuilder ascii = new StringBuilder();           
            
            final int n = patternList.size();
            for (int i = 0; i < n; i++) {
                PatternCell cell = patternList.get(i);           
                int row = cell.getRow();       
                int column = cell.getColumn();
                byte value = (byte) ((row * 3 ) + column);
                // append(byte) resolves to the int overload, so decimal digits are added instead
                // of a character: cell (21, 2) appends "65", and the cells for "AB" decode to
                // "6566".
                ascii.append(value);
            }                       
            
            return ascii.toString();
        }
        
        // A null list decodes to an empty string.
        return "";        
    }
}
