// Stand-in for ReactiveLocation's ReactiveLocationProvider: reverse geocoding as an RxJava 1
// Observable, handed on to Android's Geocoder.
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

public class ReactiveLocationProvider {
    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this.context = context;
    }

    /**
     * Emits the addresses Geocoder finds at the point (at most maxResults) once a subscriber
     * subscribes, then completes; a Geocoder failure is emitted as the error.
     */
    public Observable<List<Address>> getGeocodeObservable(final double latitude, final double longitude, final int maxResults) {
        return Observable.create(new Observable.OnSubscribe<List<Address>>() {
            @Override
            public void call(Subscriber<? super List<Address>> subscriber) {
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(latitude, longitude, maxResults);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(addresses);
                        subscriber.onCompleted();
                    }
                } catch (IOException | IllegalArgumentException e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }
}
