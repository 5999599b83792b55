/*
 * Holds a property bag of named values in five kinds: boolean, string, long, date-time and nested
 * bag. Each kind is kept as a pair of parallel name and value arrays, and a bag can contain
 * further bags.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class InfoObjectPropertyBag
    implements IDLEntity
{

    /**
     * Each name array pairs with the value array after it by index; nothing in this class checks
     * that the two have equal lengths.
     */
    public String seqBooleanBagNames[];
    public boolean seqBooleanBagValues[];
    public String seqStringBagNames[];
    public String seqStringBagValues[];
    public String seqLongBagNames[];
    public int seqLongBagValues[];
    /**
     * Date-time values are held as strings, not as a date type.
     */
    public String seqDateTimeBagNames[];
    public String seqDateTimeBagValues[];
    public String seqPropertyBagBagNames[];
    /**
     * Entries are themselves bags, which allows nesting to any depth.
     */
    public InfoObjectPropertyBag seqPropertyBagBagValues[];

    /**
     * Leaves all ten fields null until they are assigned.
     */
    public InfoObjectPropertyBag()
    {
    }

    /**
     * Stores the given array references directly, so later changes to those arrays show through
     * this object.
     */
    public InfoObjectPropertyBag(String seqBooleanBagNames[], boolean seqBooleanBagValues[], String seqStringBagNames[], String seqStringBagValues[], String seqLongBagNames[], 
            int seqLongBagValues[], String seqDateTimeBagNames[], String seqDateTimeBagValues[], String seqPropertyBagBagNames[], 
            InfoObjectPropertyBag seqPropertyBagBagValues[])
    {
        this.seqBooleanBagNames = seqBooleanBagNames;
        this.seqBooleanBagValues = seqBooleanBagValues;
        this.seqStringBagNames = seqStringBagNames;
        this.seqStringBagValues = seqStringBagValues;
        this.seqLongBagNames = seqLongBagNames;
        this.seqLongBagValues = seqLongBagValues;
        this.seqDateTimeBagNames = seqDateTimeBagNames;
        this.seqDateTimeBagValues = seqDateTimeBagValues;
        this.seqPropertyBagBagNames = seqPropertyBagBagNames;
        this.seqPropertyBagBagValues = seqPropertyBagBagValues;
    }
}
