/*
 * Koin definition that opens the Room database behind the PSDatabase single. It takes the Android
 * Context from the scope, then builds the database with main-thread queries allowed and a chain of
 * migrations.
 */
package app.di;

import android.content.Context;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import androidx.room.migration.Migration;

import androidx.room.Room;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class DatabaseDefinition extends Lambda<PSDatabase> implements Function2<Scope, ParametersHolder, PSDatabase> {
    public static final DatabaseDefinition INSTANCE = new DatabaseDefinition();

    public DatabaseDefinition() {
        super(2);
    }

    @Override
    public final PSDatabase invoke(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Room matches each migration by its start and end versions. A stored database at a
        // version with no registered path to the current one fails when it is first opened, so
        // each new schema version needs its migration added to the addMigrations list.
        Migration firstMigration = PSDatabase.q;
        // A Context definition must exist in the same Koin application; without one, Scope.get
        // throws and no database is created.
        Context context = (Context) single.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        // allowMainThreadQueries, used below, turns off Room's main-thread check, so database
        // calls made on the UI thread run instead of throwing.
        Intrinsics.checkNotNullParameter(context, "context");

        // Builds the database with every schema migration registered
        return (PSDatabase) Room.databaseBuilder(context, PSDatabase.class, "HS_PurpleSDK_Database").allowMainThreadQueries().addMigrations(firstMigration, PSDatabase.r, PSDatabase.s, PSDatabase.t, PSDatabase.u, PSDatabase.v, PSDatabase.w, PSDatabase.x, PSDatabase.y, PSDatabase.z, PSDatabase.A, PSDatabase.B, PSDatabase.C, PSDatabase.D, PSDatabase.E, PSDatabase.F, PSDatabase.G, PSDatabase.H, PSDatabase.I, PSDatabase.J, PSDatabase.K, PSDatabase.L, PSDatabase.M, PSDatabase.N, PSDatabase.O, PSDatabase.P, PSDatabase.Q, PSDatabase.R, PSDatabase.S, PSDatabase.T, PSDatabase.U, PSDatabase.V, PSDatabase.W, PSDatabase.X, PSDatabase.Y, PSDatabase.Z, PSDatabase.a0, PSDatabase.b0, PSDatabase.c0, PSDatabase.d0, PSDatabase.e0, PSDatabase.f0, PSDatabase.g0, PSDatabase.h0, PSDatabase.i0, PSDatabase.j0, PSDatabase.k0, PSDatabase.l0, PSDatabase.m0, PSDatabase.n0, PSDatabase.o0).build();
    }
}
