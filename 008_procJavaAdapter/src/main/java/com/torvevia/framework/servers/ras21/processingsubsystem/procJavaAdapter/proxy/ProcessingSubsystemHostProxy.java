/*
 * Presents the CORBA processing subsystem host as the Java IProcessingSubsystemHost interface.
 * Most methods pass the locale as its toString text to the wrapped host and return its answer. Any
 * PSSAdapterException those methods catch is handed to ExceptionHelper.ThrowException. The audit
 * configuration, user right descriptions and the provided implementation factory are answered
 * locally instead. Configuration values arrive as serialized strings and are deserialized into a
 * ServerConfigurationNodeImpl, and the document file cache comes back wrapped in a
 * DocumentFileCacheProxy, so callers see Java interfaces rather than CORBA objects.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.proxy;

import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.common.ExceptionHelper;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.ValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.IServerDeserializer;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.ProvidedImplFactoryImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.ServerConfigurationDeserializerFactory;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.ServerConfigurationNodeImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.ConfigValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.IntArrayHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IDocumentFileCache;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IProcessingSubsystemHost;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IProvidedImplFactory;
import com.crystaldecisions.sdk.occa.infostore.IRightID;
import com.crystaldecisions.sdk.occa.infostore.internal.RightID;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Locale;

/**
 * CORBA BusinessObjects Server Java Adapter Implementation - this class 
 * reimplements/wraps the ProcessingSubsystemHost interface for subsystem 
 * execution in Java.
 */
public class ProcessingSubsystemHostProxy implements IProcessingSubsystemHost
{
    /**
     * Remote host that the delegating methods call; it is set only by the constructor.
     */
    private com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystemHost m_realHost = null;

    public ProcessingSubsystemHostProxy(com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystemHost i_realHost)
    {
        m_realHost = i_realHost;
    }

    public IProcessingSubsystemHost.GetConfigPropertyResult getServerConfigProperty(String i_sPropertyKey, Locale i_locale) throws PSSException
    {
        IProcessingSubsystemHost.GetConfigPropertyResult ret = new IProcessingSubsystemHost.GetConfigPropertyResult();
        // Preset to NO_VALUE; the later check builds a configuration node only when the remote
        // host reports some other source.
        ret.eValueSource = ConfigValueSource.NO_VALUE;

        StringHolder valHolder = new StringHolder();
        try
        {

            // The property text comes back through valHolder as an out-parameter, while the return
            // value says where the value came from.
            ValueSource valueSource = m_realHost.getServerConfigProperty(i_sPropertyKey, i_locale.toString(), valHolder);

            // The CORBA ValueSource enum is mapped to the Java ConfigValueSource through its
            // integer value.
            ret.eValueSource = ConfigValueSource.get(valueSource.value());

        }
        catch (PSSAdapterException e)
        {
            ExceptionHelper.ThrowException(e);
        }

        // Only a reported value is deserialized; for NO_VALUE, configurationNode is not assigned
        // here, so callers should check eValueSource first.
        if (ConfigValueSource.NO_VALUE != ret.eValueSource)
        {
            ServerConfigurationNodeImpl configNode = new ServerConfigurationNodeImpl();
            // The deserializer is created from the serialized text and locale, and it is handed to
            // initialize before the node is stored in the result.
            IServerDeserializer deserializer = ServerConfigurationDeserializerFactory.newDeserializer(valHolder.value, i_locale);
            configNode.initialize(deserializer, i_locale);
            ret.configurationNode = configNode;
        }

        return ret;
    }

    public boolean getAuditConfiguration(Locale i_locale, IntArrayHolder o_enabledAuditEvents) throws PSSException
    {
        // no audit events are enabled
        o_enabledAuditEvents.set(new int[0]);
        // Answered locally without contacting the remote host: the holder receives an empty array
        // and true is returned for every locale.
        return true;
    }

    public String getTemporaryDirectory(Locale i_locale) throws PSSException
    {
        String res = null;
        try
        {
            // Pass-through pattern shared by the directory, nameserver and usage methods: the
            // locale goes to the remote host as text, remote failures go to ExceptionHelper, and
            // the result is returned as is.
            res = m_realHost.getTemporaryDirectory(i_locale.toString());
        }
        catch (PSSAdapterException e)
        {
            ExceptionHelper.ThrowException(e);
        }

        return (res);
    }
    public String getCommonTemporaryDirectory(Locale i_locale) throws PSSException
    {
        String res = null;
        try
        {
            res = m_realHost.getCommonTemporaryDirectory(i_locale.toString());
        }
        catch (PSSAdapterException e)
        {
            ExceptionHelper.ThrowException(e);
        }

        return (res);
    }
    public String getNameserverName(Locale i_locale) throws PSSException
    {
        String res = null;
        try
        {
            res = m_realHost.getNameserverName(i_locale.toString());
        }
        catch (PSSAdapterException e)
        {
            ExceptionHelper.ThrowException(e);
        }

        return (res);
    }
    public boolean usesCaching(Locale i_locale) throws PSSException
    {
        boolean res = false;
        try
        {
            res = m_realHost.usesCaching(i_locale.toString());
        }
        catch (PSSAdapterException e)
        {
            ExceptionHelper.ThrowException(e);
        }

        return (res);
    }
    public boolean usesProcessing(Locale i_locale) throws PSSException
    {
        boolean res = false;
        try
        {
            res = m_realHost.usesProcessing(i_locale.toString());
        }
        catch (PSSAdapterException e)
        {
            ExceptionHelper.ThrowException(e);
        }

        return (res);
    }

    public IDocumentFileCache getDocumentFileCache(Locale i_locale) throws PSSException
    {
        IDocumentFileCache res = null;

        com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IDocumentFileCache corbaObj = null;

        try
        {
            corbaObj = m_realHost.getDocumentFileCache(i_locale.toString());
        }
        catch (PSSAdapterException e)
        {
            ExceptionHelper.ThrowException(e);
        }
        // A new DocumentFileCacheProxy is created on every call, wrapping whatever CORBA object
        // the host returned. Its package-private constructor is reachable because both classes
        // share this package.
        res = new DocumentFileCacheProxy(corbaObj);

        return (res);
    }

    public String getUserRightDescription(int i_nRightId, Locale i_locale) throws PSSException
    {
        // Right descriptions are resolved locally through the SDK RightID for the given locale,
        // with no call to the remote host.
        IRightID rightId = new RightID(i_nRightId);

        String sRetDescription = rightId.getDescription(i_locale);

        return (sRetDescription);
    }

    public IProvidedImplFactory getProvidedImplFactory(Locale i_locale) throws PSSException
    {
        // Returns a new factory on each call; the locale is ignored.
        return new ProvidedImplFactoryImpl();
    }
}
