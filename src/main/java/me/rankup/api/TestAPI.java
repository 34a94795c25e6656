/*
 * Keeps the most recently constructed instance in a static field for global lookup.
 */
package me.rankup.api;

public class TestAPI {

    public static TestAPI instance;

    public TestAPI()
    {
        instance = this;
    }

    public static TestAPI getInstance()
    {
        return instance;
    }
}
