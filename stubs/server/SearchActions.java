// Part of the shop server stand-in: the actions of GAPS section F.
package server;

class SearchActions {

    static void register(ShopServer s) {
    }
}
