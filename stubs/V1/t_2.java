// Stands in for androidx.navigation.NavDestination (R8 name V1.t_2).
package V1;

public class t_2 {
}
