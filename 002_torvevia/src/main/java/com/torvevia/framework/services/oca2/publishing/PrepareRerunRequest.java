package com.torvevia.framework.services.oca2.publishing;

/**
 * Request of the publishing service's PrepareRerun operation.
 */
public class PrepareRerunRequest extends PublicationRequest
{
}
