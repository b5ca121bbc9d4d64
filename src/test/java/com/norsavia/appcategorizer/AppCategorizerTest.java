package com.norsavia.appcategorizer;

import static org.junit.Assert.assertEquals;

import com.evvania.ksn.locator.ServiceLocator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * App categorizer: the category of a package comes from the category cloud (the stub server) and maps onto
 * the SDK's categories; a package the cloud does not know is Unknown; the extended info carries the age rating.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppCategorizerTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        StubServer.start();
        // the engine handle the SDK's start creates
        ServiceLocator.createInstance();
    }

    @Test
    public void categoriesComeFromTheCloud() throws Exception {
        AppCategorizer categorizer = AppCategorizer.getInstance();
        assertEquals(AppCategory.Entertainment_Games, categorizer.getCategory("com.example.racinggame"));
        assertEquals(AppCategory.Information_Weather, categorizer.getCategory("br.com.weather.today"));
        assertEquals(AppCategory.Unknown, categorizer.getCategory("org.example.tool"));
        KlApplicationInfo info = categorizer.getExtApplicationInfo("com.example.racinggame");
        assertEquals(AppCategory.Entertainment_Games, info.getKLCategory());
        assertEquals("12+", info.getAgeCategory());
    }
}
