// Stand-in for the platform SDK's archive file: the stand-in writes an archive as one segment, the file itself.
package com.torvevia.sdk.biar;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class Archive
{
    private final File m_file;

    public Archive(String path)
    {
        m_file = new File(path);
    }

    /** The archive's segment file names, relative to its directory. */
    public List<String> getSegmentList() throws BIARException
    {
        if (!m_file.isFile())
        {
            throw new BIARException("No archive at " + m_file);
        }
        return Collections.singletonList(m_file.getName());
    }
}
