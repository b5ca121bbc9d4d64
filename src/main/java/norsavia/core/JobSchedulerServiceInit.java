package norsavia.core;

/**
 * Handler registration of com.norsavia.JobSchedulerService, written by hand in place of the generated one: the
 * handlers are listed in the component itself, so nothing is left to register here.
 */
public final class JobSchedulerServiceInit {
}
