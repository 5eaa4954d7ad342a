-- The bundled content database. The build turns this file into assets/db/notdrink.db with sqlite3.
CREATE TABLE sick_groups (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE sicks (id INTEGER PRIMARY KEY, group_id INTEGER, title TEXT, text TEXT);
CREATE TABLE fables (id INTEGER PRIMARY KEY, title TEXT, text TEXT, author TEXT);
CREATE TABLE profits (id INTEGER PRIMARY KEY, title TEXT, text TEXT, author TEXT);
CREATE TABLE citats (id INTEGER PRIMARY KEY, title TEXT, text TEXT, author TEXT);
CREATE TABLE fact_groups (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE facts (id INTEGER PRIMARY KEY, group_id INTEGER, title TEXT, text TEXT, author TEXT);
CREATE TABLE council_groups (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE councils (id INTEGER PRIMARY KEY, group_id INTEGER, title TEXT, text TEXT, author TEXT);
CREATE TABLE religions (id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE religion (id INTEGER PRIMARY KEY, group_id INTEGER, title TEXT, text TEXT, author TEXT);
CREATE TABLE tests (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE test_questions (id INTEGER PRIMARY KEY, test_id INTEGER, question TEXT, answer_id INTEGER);
CREATE TABLE test_answers (id INTEGER PRIMARY KEY, answer_id INTEGER, answer TEXT, value INTEGER);
CREATE TABLE test_results (id INTEGER PRIMARY KEY, test_id INTEGER, value_min INTEGER, value_max INTEGER, result TEXT);
CREATE TABLE human_behavior (id INTEGER PRIMARY KEY, promille_min TEXT, promille_max TEXT, intoxication TEXT, description TEXT);
CREATE TABLE alcohol_in_drinks (id INTEGER PRIMARY KEY, name TEXT, alcohol_min TEXT, alcohol_max TEXT);
CREATE TABLE help (id INTEGER PRIMARY KEY, quest TEXT, answer TEXT);
CREATE TABLE videos (id INTEGER PRIMARY KEY, video_id TEXT, title TEXT);
CREATE TABLE libs (id INTEGER PRIMARY KEY, type INTEGER, title TEXT, copyrighter TEXT, year TEXT, link TEXT, license_title TEXT, license_text TEXT);

INSERT INTO sick_groups VALUES
 (1, 'Инфекции'), (2, 'Нервная система'), (3, 'Сердце и сосуды'), (4, 'Печень'),
 (5, 'Желудок'), (6, 'Почки'), (7, 'Лёгкие'), (8, 'Другие болезни');
INSERT INTO sicks VALUES
 (1, 1, 'Туберкулёз', 'Алкоголь ослабляет иммунитет, и организм хуже сопротивляется инфекциям.'),
 (2, 2, 'Алкогольная энцефалопатия', 'Поражение мозга при долгом употреблении алкоголя: ухудшаются память и внимание.'),
 (3, 2, 'Полинейропатия', 'Поражение нервов рук и ног: онемение, слабость, боль.'),
 (4, 3, 'Кардиомиопатия', 'Сердечная мышца растягивается и слабеет, появляются одышка и отёки.'),
 (5, 4, 'Цирроз печени', 'Клетки печени замещаются рубцовой тканью, и печень перестаёт работать.'),
 (6, 5, 'Гастрит', 'Воспаление слизистой желудка: боль, изжога, тошнота.'),
 (7, 6, 'Нефропатия', 'Алкоголь нарушает работу почек и обмен солей.'),
 (8, 7, 'Пневмония', 'Воспаление лёгких чаще и тяжелее протекает у пьющих людей.'),
 (9, 8, 'Панкреатит', 'Воспаление поджелудочной железы с сильной болью в животе.');

INSERT INTO fables VALUES
 (1, 'Две лягушки', 'Одна лягушка сдалась и утонула в кувшине молока, другая била лапками, пока не сбила масло и не выбралась.', ''),
 (2, 'Старый волк', 'Старый волк учил волчонка: в каждом из нас два волка, и побеждает тот, которого кормишь.', 'Притча');
INSERT INTO profits VALUES
 (1, 'Деньги', 'Деньги, которые уходили на алкоголь, остаются в семье.', ''),
 (2, 'Здоровье', 'Сон становится крепче, а утро начинается без головной боли.', '');
INSERT INTO citats VALUES
 (1, '', 'Пьянство есть упражнение в безумии.', 'Пифагор'),
 (2, '', 'Вино никого не делает лучше.', 'Сенека');
INSERT INTO fact_groups VALUES (1, 'Алкоголь и мозг'), (2, 'Алкоголь и тело');
INSERT INTO facts VALUES
 (1, 1, 'Память', 'Алкоголь мешает мозгу переносить события в долговременную память.', ''),
 (2, 1, 'Реакция', 'Даже малая доза замедляет реакцию водителя.', ''),
 (3, 2, 'Печень', 'Печень перерабатывает около 10 граммов спирта в час.', '');
INSERT INTO council_groups VALUES (1, 'Как удержаться'), (2, 'Если сорвался');
INSERT INTO councils VALUES
 (1, 1, 'Займите вечер', 'Найдите занятие на время, когда раньше тянуло выпить.', ''),
 (2, 2, 'Не сдавайтесь', 'Срыв не отменяет пройденного пути: начните счётчик заново.', '');
INSERT INTO religions VALUES (1, 'Христианство'), (2, 'Ислам');
INSERT INTO religion VALUES
 (1, 1, 'Трезвение', 'Не упивайтесь вином, от которого бывает распутство.', 'Послание к Ефесянам'),
 (2, 2, 'Запрет', 'Вино и азартные игры названы мерзостью из деяний сатаны.', 'Коран');

INSERT INTO tests VALUES (1, 'Тест CAGE'), (2, 'Тест AUDIT'), (3, 'Есть ли зависимость?');
INSERT INTO test_questions VALUES
 (1, 1, 'Вам хотелось меньше пить?', 1),
 (2, 1, 'Вас раздражали замечания о выпивке?', 1),
 (3, 1, 'Вы пили с утра, чтобы прийти в себя?', 1),
 (4, 2, 'Как часто вы пьёте?', 2),
 (5, 2, 'Как часто вы выпиваете больше шести порций?', 2),
 (6, 3, 'Вы пьёте в одиночку?', 1),
 (7, 3, 'Вы забываете, что было во время выпивки?', 2),
 (8, 3, 'Вы пьёте, чтобы уснуть?', 1);
INSERT INTO test_answers VALUES
 (1, 1, 'Да', 1), (2, 1, 'Нет', 0),
 (3, 2, 'Никогда', 0), (4, 2, 'Иногда', 1), (5, 2, 'Часто', 2);
INSERT INTO test_results VALUES
 (1, 1, 0, 1, 'Признаков зависимости нет.'),
 (2, 1, 2, 3, 'Есть признаки зависимости, стоит обратиться к врачу.'),
 (3, 2, 0, 1, 'Низкий риск.'),
 (4, 2, 2, 4, 'Высокий риск, стоит обратиться к врачу.'),
 (5, 3, 0, 2, 'Зависимости нет.'),
 (6, 3, 3, 4, 'Возможна зависимость.');

INSERT INTO human_behavior VALUES
 (1, '0', '0.3', 'Нет влияния', 'Поведение не меняется.'),
 (2, '0.3', '0.5', 'Лёгкое', 'Немного ухудшается внимание.'),
 (3, '0.5', '1.5', 'Среднее', 'Нарушается координация, человек разговорчив.'),
 (4, '1.5', '3', 'Сильное', 'Шатающаяся походка, спутанная речь.'),
 (5, '3', NULL, 'Тяжёлое отравление', 'Возможна потеря сознания, нужна помощь врача.');

INSERT INTO alcohol_in_drinks VALUES
 (1, 'Пиво', '3', '6'), (2, 'Сидр', '4', '8'), (3, 'Вино', '9', '16'),
 (4, 'Шампанское', '10', '13'), (5, 'Водка', '40', '40'), (6, 'Коньяк', '40', '45');

INSERT INTO help VALUES
 (1, 'Как начать счётчик?', 'Укажите дату последнего приёма алкоголя в настройках.'),
 (2, 'Что делать после срыва?', 'Нажмите «Я сорвался» на главном экране: счётчик начнётся заново, а срыв попадёт в календарь.'),
 (3, 'Как добавить цель?', 'Нажмите кнопку с плюсом на главном экране и выберите вид цели.');

INSERT INTO libs VALUES
 (1, 0, 'Picasso', 'Square, Inc.', '2013', 'https://github.com/square/picasso', 'Apache License 2.0', 'Licensed under the Apache License, Version 2.0.'),
 (2, 0, 'OkHttp', 'Square, Inc.', '2019', 'https://github.com/square/okhttp', 'Apache License 2.0', 'Licensed under the Apache License, Version 2.0.'),
 (3, 0, 'FloatingActionButton', 'Dmytro Tarianyk', '2015', 'https://github.com/Clans/FloatingActionButton', 'Apache License 2.0', 'Licensed under the Apache License, Version 2.0.');

INSERT INTO videos VALUES
 (1, 'vid-sober-01', 'Как алкоголь влияет на мозг'),
 (2, 'vid-sober-02', 'Первый год без алкоголя'),
 (3, 'vid-sober-03', 'Как справиться с тягой');
