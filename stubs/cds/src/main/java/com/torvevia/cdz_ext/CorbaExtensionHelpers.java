// Stand-in for the extension container's conversions between its Java and CORBA types.
package com.torvevia.cdz_ext;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionDescriptor;
import java.nio.charset.StandardCharsets;

public final class CorbaExtensionHelpers
{
    private CorbaExtensionHelpers()
    {
    }

    public static ExtensionDescriptor convert(ExtensionProperties props)
    {
        if (props == null)
        {
            return new ExtensionDescriptor(new byte[0], new byte[0], new byte[0]);
        }
        return new ExtensionDescriptor(bytes(props.getName()), bytes(props.getVersion()), bytes(props.getDescription()));
    }

    private static byte[] bytes(String s)
    {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }
}
