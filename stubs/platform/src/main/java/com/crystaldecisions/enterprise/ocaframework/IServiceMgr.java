// Stand-in for the platform's service manager: here only the process's ORB.
package com.crystaldecisions.enterprise.ocaframework;

import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;

public interface IServiceMgr
{
    ORB getORB();
}
