package com.valletia.RVMS;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves Keys to the app class loader, so every sandbox shares the one
 * loaded libkeys.so (a JNI library can be loaded by one class loader only). Keys touches no android.* class.
 */
public class NativeAwareRunner extends RobolectricTestRunner {
    public NativeAwareRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("com.valletia.RVMS.Keys")
                .build();
    }
}
