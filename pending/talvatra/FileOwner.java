package talvatra;

class FileOwner {
}
