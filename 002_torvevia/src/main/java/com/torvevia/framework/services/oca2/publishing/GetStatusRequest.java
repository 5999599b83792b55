package com.torvevia.framework.services.oca2.publishing;

/**
 * Request of the publishing service's GetStatus operation.
 */
public class GetStatusRequest extends PublicationRequest
{
}
