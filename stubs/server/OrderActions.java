// Part of the shop server stand-in: the actions of GAPS section C.
package server;

class OrderActions {

    static void register(ShopServer s) {
    }
}
