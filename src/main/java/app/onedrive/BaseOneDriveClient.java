/*
 * Base for a OneDrive client that stores its injected collaborators and exposes them through
 * getters. Subclasses fill the fields through the protected setters (the serializer setter is
 * public), and verifyConfigured confirms the required ones were filled. getServiceRoot resolves
 * through the authenticator's current account info, so it depends on the authenticator being set.
 */
package app.onedrive;

import com.onedrive.sdk.authentication.IAuthenticator;
import com.onedrive.sdk.concurrency.IExecutors;
import com.onedrive.sdk.core.IBaseClient;
import com.onedrive.sdk.http.IHttpProvider;
import com.onedrive.sdk.logger.ILogger;
import com.onedrive.sdk.serializer.ISerializer;

public abstract class BaseOneDriveClient
    implements IBaseClient
{

    private IAuthenticator authenticator;
    private IExecutors executors;
    private IHttpProvider httpProvider;
    private ILogger logger;
    private ISerializer serializer;

    public BaseOneDriveClient()
    {
    }

    @Override
    public IHttpProvider getHttpProvider()
    {
        return httpProvider;
    }

    @Override
    public IAuthenticator getAuthenticator()
    {
        return authenticator;
    }

    public IExecutors getExecutors()
    {
        return executors;
    }

    public ILogger getLogger()
    {
        return logger;
    }

    /**
     * Throws NullPointerException if the authenticator is unset or returns no account info.
     */
    public String getServiceRoot()
    {
        return getAuthenticator().getAccountInfo().getServiceRoot();
    }

    protected void setAuthenticator(IAuthenticator iauthenticator)
    {
        authenticator = iauthenticator;
    }

    protected void setExecutors(IExecutors iexecutors)
    {
        executors = iexecutors;
    }

    protected void setHttpProvider(IHttpProvider ihttpprovider)
    {
        httpProvider = ihttpprovider;
    }

    protected void setLogger(ILogger ilogger)
    {
        logger = ilogger;
    }

    public void setSerializer(ISerializer iserializer)
    {
        serializer = iserializer;
    }

    /**
     * Checks in a fixed order and throws on the first missing collaborator, using its name as the
     * exception message; the logger is not required.
     */
    public void verifyConfigured()
    {
        if(authenticator == null)
            throw new NullPointerException("Authenticator");
        if(executors == null)
            throw new NullPointerException("Executors");
        if(httpProvider == null)
            throw new NullPointerException("HttpProvider");
        if(serializer == null)
            throw new NullPointerException("Serializer");
        else
            return;
    }
}
