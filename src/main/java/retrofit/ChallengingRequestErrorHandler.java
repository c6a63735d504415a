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
        Throwable result = cause;
        // getResponse() is null for network errors, so it is checked before reading the status.
        if(cause.getResponse() != null && (cause.getResponse().getStatus() == 401 || cause.getResponse().getStatus() == 419)) {
            Intent i = new Intent(context, loginPage);
            // After redirecting to login, the original error is handed back to Retrofit for 401
            // and 419.
            context.startActivity(i);
        } else {
            result = postHandlerError(cause);
        }
        return result;
    }

    public Throwable postHandlerError(RetrofitError error){
        return error;
    }

}
