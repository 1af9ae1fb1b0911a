// Stand-in for Icepick's Bundler (not served by Maven Central): custom (de)serialiser of one state value.
package icepick;

import android.os.Bundle;

public interface Bundler<T> {

    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
