package br.com.oblavo.mvp.presenter;

/**
 * The REST HTTP verbs.  Clients of the Presenter object are responsible for implementing this if they want to use the Presenter to make REST calls.
 *
 * @param <T> The request POJO type.
 */
interface RestPresenter<T> {

    /**
     * Do a HTTP GET request using the Retrofit Service API.
     *
     * @param t The request POJO.
     */
    void get(T t);

    /**
     * Do a HTTP POST request using the Retrofit Service API.
     *
     * @param t The request POJO.
     */
    void post(T t);

    /**
     * Do a HTTP PUT request using the Retrofit Service API.
     *
     * @param t The request POJO.
     */
    void put(T t);

    /**
     * Do a HTTP DELETE request using the Retrofit Service API.
     *
     * @param t The request POJO.
     */
    void delete(T t);
}
