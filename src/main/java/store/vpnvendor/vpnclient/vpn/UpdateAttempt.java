package store.vpnvendor.vpnclient.vpn;

/** Попытка загрузки обновления: URL, клиент и ожидаемый sha256 (пустая строка — без проверки). */
public final class UpdateAttempt {
    public final String name;
    public final String url;
    public final i3.t_2 client;
    public final String expectedSha256;

    public UpdateAttempt(String name, String url, i3.t_2 client, String expectedSha256) {
        this.name = name;
        this.url = url;
        this.client = client;
        this.expectedSha256 = expectedSha256;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UpdateAttempt)) return false;
        UpdateAttempt updateAttempt = (UpdateAttempt) o;
        if (!P2.i.a(this.name, updateAttempt.name)) return false;
        if (!P2.i.a(this.url, updateAttempt.url)) return false;
        if (!P2.i.a(this.client, updateAttempt.client)) return false;
        if (!P2.i.a(this.expectedSha256, updateAttempt.expectedSha256)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.expectedSha256.hashCode() + ((this.client.hashCode() + s.d0_2.b(this.name.hashCode() * 31, this.url, 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Attempt(name=" + this.name + ", url=" + this.url + ", client=" + this.client + ", expectedSha256=" + this.expectedSha256 + ")";
    }
}
