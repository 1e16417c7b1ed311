// Part of the shop server stand-in: the actions of GAPS section E.
package server;

class PayActions {

    static void register(ShopServer s) {
    }
}
