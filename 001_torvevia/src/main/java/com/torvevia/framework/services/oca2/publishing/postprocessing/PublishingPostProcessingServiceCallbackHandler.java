package com.torvevia.framework.services.oca2.publishing.postprocessing;

/**
 *  PublishingPostProcessingServiceCallbackHandler Callback class, 
 *       Users can extend this class and implement their own receiveResult and receiveError methods.
 */
public abstract class PublishingPostProcessingServiceCallbackHandler{



    /**
     * Set only by the constructors. It is null when the no-argument constructor is used, so
     * overrides must allow for a null value.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public PublishingPostProcessingServiceCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public PublishingPostProcessingServiceCallbackHandler(){
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        // Returns the same reference that was passed in, or null. This class never replaces it
        // after construction.
        return clientData;
     }


        
       /**
        * Call back method for PostProcess method
        * override this method for handling normal response from PostProcess operation
        */
       public void receiveResultPostProcess(
                com.torvevia.framework.services.oca2.publishing.postprocessing.PostProcessResponse result
                    ) {
       }

       /**
        * Error handler
        * override this method for handling error response from PostProcess operation
        */
        public void receiveErrorPostProcess(java.lang.Exception e) {
        }
                


}
