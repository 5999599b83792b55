// Stand-in for the platform SDK's right id: a numbered right with a plain description.
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.sdk.occa.infostore.IRightID;
import java.util.Locale;

public class RightID implements IRightID
{
    private final int m_id;

    public RightID(int id)
    {
        m_id = id;
    }

    public int getBaseID()
    {
        return m_id;
    }

    public String getDescription(Locale locale)
    {
        return "Right " + m_id;
    }
}
