// Stand-in for the platform's property-id registry: maps property names to integer ids and back.
// A name made of digits is its own id ("1" -> 1), so array items are addressed either way; any
// other new name gets the next free id.
package com.crystaldecisions.celib.properties;

import java.util.HashMap;
import java.util.Map;

public final class IDHelper
{
    private static final int FIRST_NAMED_ID = 0x01000000;
    private static final Map<String, Integer> s_nameToId = new HashMap<String, Integer>();
    private static final Map<Integer, String> s_idToName = new HashMap<Integer, String>();

    private IDHelper()
    {
    }

    public static synchronized Integer nameToID(String name)
    {
        Integer id = s_nameToId.get(name);
        if (id == null)
        {
            if (name.length() > 0 && name.length() < 10 && name.chars().allMatch(Character::isDigit))
            {
                return Integer.valueOf(name);
            }
            id = Integer.valueOf(FIRST_NAMED_ID + s_nameToId.size());
            s_nameToId.put(name, id);
            s_idToName.put(id, name);
        }
        return id;
    }

    public static synchronized String idToName(Integer id)
    {
        String name = s_idToName.get(id);
        return name != null ? name : String.valueOf(id);
    }

    /** Turns a key given as an id or a name into an id. */
    static Integer toID(Object key)
    {
        return key instanceof Integer ? (Integer)key : nameToID(String.valueOf(key));
    }
}
