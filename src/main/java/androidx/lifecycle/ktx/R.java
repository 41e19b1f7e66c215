package androidx.lifecycle.ktx;

public final class R {

    private R() {}

    public static final class id {

         public static final int view_tree_lifecycle_owner = ((int) 2131231520);

         private id() {}
    }
}
