package com.torvevia.framework.services.oca2.publishing;

/**
 * Request of the publishing service's RunInstance operation.
 */
public class RunInstanceRequest extends PublicationRequest
{
}
