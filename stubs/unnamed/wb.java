// Stand-in for the ad SDK's ad request and its builder (`new wb.a().a()` builds one). Ad services are
// not rebuilt here.
package unnamed;

public class wb {

    public static class a {
        public wb a() {
            return new wb();
        }
    }
}
