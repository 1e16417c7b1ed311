// Part of the shop server stand-in: the actions of GAPS section A.
package server;

class AccountActions {

    static void register(ShopServer s) {
    }
}
