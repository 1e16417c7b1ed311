// Part of the shop server stand-in: the actions of GAPS section B.
package server;

class AddressActions {

    static void register(ShopServer s) {
    }
}
