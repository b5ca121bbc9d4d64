package norsavia.core;

public final class RuleInfo extends Endpoint {
  public final int pageIndex;
  public final int pageCount;
  public String label;

  public RuleInfo(String host, String resourceName, int pageIndex, int pageCount) {
    // Only host and resourceName come from the caller. The remaining Endpoint fields get fixed
    // defaults.
    super(host, resourceName, null, 0, "");
    this.pageIndex = pageIndex;
    this.pageCount = pageCount;
    this.label = "";
  }
}
