// Stand-in for the platform's case-insensitive string comparator.
package com.crystaldecisions.celib.properties;

import java.util.Comparator;

public class CaseInsensComparator implements Comparator<Object>
{
    public int compare(Object a, Object b)
    {
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }
}
