// Stand-in for the processing server core's IAdapterBootstrap object (the core's skeleton is not in
// the project): receives the adapter's IProcessingSubsystem reference through setProcessingSubsystem.
package com.torvevia.hosts.pss;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IAdapterBootstrapHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IAdapterBootstrapOperations;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystem;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystemHelper;

public class AdapterBootstrapServant extends Servant implements InvokeHandler, IAdapterBootstrapOperations
{
    private IProcessingSubsystem m_subsystem;

    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
        return new String[] { IAdapterBootstrapHelper.id() };
    }

    public OutputStream _invoke(String method, InputStream in, ResponseHandler handler)
    {
        if (!"setProcessingSubsystem".equals(method))
        {
            throw new BAD_OPERATION(method);
        }
        setProcessingSubsystem(IProcessingSubsystemHelper.read(in));
        return handler.createReply();
    }

    public synchronized void setProcessingSubsystem(IProcessingSubsystem subsystem)
    {
        m_subsystem = subsystem;
        notifyAll();
    }

    /** Waits for the adapter's reference; null when none came in time. */
    public synchronized IProcessingSubsystem awaitSubsystem(long timeoutMs) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMs;
        while (m_subsystem == null && System.currentTimeMillis() < end)
        {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return m_subsystem;
    }
}
