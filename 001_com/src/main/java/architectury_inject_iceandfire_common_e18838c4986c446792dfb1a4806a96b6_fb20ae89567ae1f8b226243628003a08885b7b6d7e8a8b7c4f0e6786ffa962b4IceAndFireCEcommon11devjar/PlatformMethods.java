/*
 * Reports which loader this build targets as a fixed string, returning "neoforge" on every call.
 */
package architectury_inject_iceandfire_common_e18838c4986c446792dfb1a4806a96b6_fb20ae89567ae1f8b226243628003a08885b7b6d7e8a8b7c4f0e6786ffa962b4IceAndFireCEcommon11devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
