// Part of the shop server stand-in: the actions of GAPS section D.
package server;

class CartActions {

    static void register(ShopServer s) {
    }
}
