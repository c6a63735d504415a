package retrofit;

import android.content.Context;
import android.content.Intent;

public class ChallengingRequestErrorHandler implements ErrorHandler {

    Context context;
    Class loginPage;

    public ChallengingRequestErrorHandler(Context con, Class login){
        context = con;
        loginPage = login;
    }

    @Override
    public Throwable handleError(RetrofitError cause) {
        Throwable result = null;
        // getResponse() is null for network errors, so this check throws NullPointerException when
        // no response arrived.
        if(cause.getResponse().getStatus() == 401 || cause.getResponse().getStatus() == 419) {
            Intent i = new Intent(context, loginPage);
            // Returning null after redirecting to login hands Retrofit a null throwable for 401
            // and 419.
            context.startActivity(i);
        } else {
            result = postHandlerError(cause);
        }
        return result;
    }

    public Throwable postHandlerError(RetrofitError error){
        return null;
    }

}
