package app.author.today.navigation_api.common.feature

import com.github.terrakok.cicerone.Screen

/**
 * Базовый класс для UI-фичи, компонента на стороне прикладного слоя,
 * предназначенный для загрузки класса из UI-слоя.
 */
interface UiInAppFeature<T : Screen> : Feature<T>
