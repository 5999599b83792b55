// Stand-in for the extension container's view of an extension's CORBA servant.
package com.torvevia.cdz_ext;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionDescriptor;

public interface IExtensionCorbaEntryPoint
{
    void setExtensionPojo(AbstractExtension pojo);

    AbstractExtension getExtensionPojo();

    ExtensionProperties getExtensionProperties();

    ExtensionDescriptor getDescriptor();

    void remove();
}
